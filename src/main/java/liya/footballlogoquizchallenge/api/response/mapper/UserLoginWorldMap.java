/*
 * Holds the encrypted progress for one world: its index and the level it has reached.
 */
package liya.footballlogoquizchallenge.api.response.mapper;

import android.support.annotation.NonNull;

import liya.footballlogoquizchallenge.data.entity.EntityInterface;
import liya.footballlogoquizchallenge.util.helpers.EncryptionHelper;

public final class UserLoginWorldMap implements MapInterface {

    @NonNull
    private final String index;
    @NonNull
    private final String level;

    public UserLoginWorldMap(@NonNull String index, @NonNull String level) {
        this.index = index;
        this.level = level;
    }

    @NonNull
    public String getIndex() {
        // The index is returned as decrypted text; only the level is parsed.
        return EncryptionHelper.decrypt(index);
    }

    @NonNull
    public int getLevel() {
        // Parsed on each call; text that is not an integer throws NumberFormatException.
        return Integer.parseInt(EncryptionHelper.decrypt(level));
    }

    @Override
    public EntityInterface toEntity() {
        return null;
    }

}
