/*
 * Checks that QuestionMap.toEntity turns an encrypted question into the right Question subclass
 * for each type code. Every test builds the same question through question(), which runs each
 * field through EncryptionHelper.encrypt so the mapper has to decrypt it. The four choices and the
 * bitmap are always the same, and only the type, the locked squares and the square touches change.
 * labels() flattens the decrypted choices into one string, so a single assertion checks both which
 * label each type uses and which choices are answers.
 */
package liya.footballlogoquizchallenge.api.response.mapper;

import static liya.footballlogoquizchallenge.util.helpers.EncryptionHelper.encrypt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import liya.footballlogoquizchallenge.data.entity.question.CountryLogosQuestion;
import liya.footballlogoquizchallenge.data.entity.question.LogoCountriesQuestion;
import liya.footballlogoquizchallenge.data.entity.question.Question;
import liya.footballlogoquizchallenge.data.entity.question.QuestionChoice;
import liya.footballlogoquizchallenge.data.entity.question.SimpleQuestion;
import liya.footballlogoquizchallenge.data.entity.question.SquareQuestion;

/**
 * Questions as the server sends them: every field encrypted, decrypted by the mappers.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionMapTest {

    /**
     * One shared instance, so assertSame can tell whether an entity kept the very bitmap handed to
     * QuestionMap.
     */
    private final Bitmap logo = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

    private QuestionMap question(String type, String lockedSquares, String squareTouches) {
        // Two of the four choices are answers (isAnswer "1"), so the country question needs two
        // selections before it is complete. Each choice carries both a logo name and a country,
        // which lets the tests see which one a type uses as its label.
        ArrayList<QuestionChoiceMap> choices = new ArrayList<>(Arrays.asList(
                choice("arsenal", "England", "1"), choice("psg", "France", "0"),
                choice("chelsea", "England", "1"), choice("juventus", "Italy", "0")));
        return new QuestionMap(encrypt(type), encrypt("http://127.0.0.1/arsenal.png"), encrypt("Angleterre"),
                encrypt("England"), encrypt("arsenal"), encrypt(lockedSquares), encrypt(squareTouches),
                choices, encrypt("10000"), logo);
    }

    private static QuestionChoiceMap choice(String logo, String country, String isAnswer) {
        return new QuestionChoiceMap(encrypt("fr-" + country), encrypt(country), encrypt(isAnswer), encrypt(logo));
    }

    private static String labels(Question question) {
        StringBuilder labels = new StringBuilder();
        for (QuestionChoice choice : question.getChoices()) {
            // Answers get a trailing "+": arsenal as an answer followed by psg gives "arsenal+
            // psg", and trim drops the last space.
            labels.append(choice.getLabel()).append(choice.isAnswer() ? "+ " : " ");
        }
        return labels.toString().trim();
    }

    @Test
    public void logoQuestionsShowTheLogoWithLogoNamesAsChoices() throws Exception {
        // Locked squares and touches are left empty or zero, because only the square type is
        // checked for them.
        Question simple = question("4", "", "0").toEntity();
        assertTrue(simple instanceof SimpleQuestion);
        assertSame(logo, simple.getDrawable());
        assertEquals("arsenal+ psg chelsea+ juventus", labels(simple));

        SquareQuestion square = (SquareQuestion) question("5", "2-5-11", "3").toEntity();
        assertSame(logo, square.getDrawable());
        assertEquals("arsenal+ psg chelsea+ juventus", labels(square));
        // The encrypted "2-5-11" comes back as three integers split on the dashes.
        assertEquals(Arrays.asList(2, 5, 11), square.getLockedSquares());
        assertEquals(3, square.getMaxSquareTouches());
    }

    @Test
    public void countryQuestionsUseTheCountryAndSeveralAnswers() throws Exception {
        CountryLogosQuestion countryLogos = (CountryLogosQuestion) question("6", "", "0").toEntity();
        assertNull(countryLogos.getDrawable());
        assertEquals("England", countryLogos.getCountry());
        assertEquals("arsenal+ psg chelsea+ juventus", labels(countryLogos));
        // Choice 1 (psg, France) is not an answer, so it counts as wrong. Selecting choices 0 and
        // 2, the two England clubs, completes the question.
        assertTrue(countryLogos.isWrongAnswer(1));
        countryLogos.addSelectedAnswer(0);
        assertFalse(countryLogos.isAllAnswersSelected());
        countryLogos.addSelectedAnswer(2);
        assertTrue(countryLogos.isAllAnswersSelected());

        Question logoCountries = question("7", "", "0").toEntity();
        assertTrue(logoCountries instanceof LogoCountriesQuestion);
        assertSame(logo, logoCountries.getDrawable());
        // This type labels its choices by country, so England appears twice, once for each England
        // club, and both are marked as answers.
        assertEquals("England+ France England+ Italy", labels(logoCountries));
    }

    @Test
    public void unknownQuestionTypeFails() {
        try {
            question("9", "", "0").toEntity();
            fail("type 9 should not map to a question");
        } catch (Exception e) {
            assertEquals("Unable to init questions", e.getMessage());
        }
    }
}
