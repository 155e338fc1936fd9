/*
 * Describes a coin offer, where setting its id also fills in its order, type and coin amount from
 * a fixed set of known ids. An unknown id keeps whatever order, type and coins were already set,
 * so the explicit setters can supply them.
 */
package liya.footballlogoquizchallenge.data.entity;

public class CoinOffer {

  private String id;

  private String price;

  private int order;

  private OfferType type;

  private int coins = 0;

  public enum OfferType {
    LIFE_OFFER,
    RATE_OFFER,
    PAYED_OFFER,
  }

  public void setId(String id) {
    // Example: "120_coins" gives order 96, 120 coins and PAYED_OFFER, while the life and rate
    // offers leave coins untouched, 0 by default. A null id throws because equals is called on it.
    if (id.equals("offer_life")) {
      order = 1;
      type = OfferType.LIFE_OFFER;
    } else if (id.equals("offer_rate")) {
      order = 2;
      type = OfferType.RATE_OFFER;
    } else if (id.equals("50_coins")) {
      order = 95;
      coins  = 50;
      type = OfferType.PAYED_OFFER;
    } else if (id.equals("120_coins")) {
      order = 96;
      coins = 120;
      type = OfferType.PAYED_OFFER;
    } else if (id.equals("260_coins")) {
      order = 97;
      coins = 260;
      type = OfferType.PAYED_OFFER;
    } else if (id.equals("560_coins")) {
      order = 98;
      coins = 560;
      type = OfferType.PAYED_OFFER;
    } else if (id.equals("1200_coins")) {
      order = 99;
      coins = 1200;
      type = OfferType.PAYED_OFFER;
    }

    this.id = id;
  }

  public void setPrice(String price) {
    this.price = price;
  }

  public String getId() {
    return id;
  }

  public String getPrice() {
    return price;
  }

  public int getOrder() {
    return order;
  }

  public void setOrder(int order) {
    this.order = order;
  }

  public OfferType getType() {
    return type;
  }

  public void setType(OfferType type) {
    this.type = type;
  }

  public int getCoins() {
    return coins;
  }

  public void setCoins(int coins) {
    this.coins = coins;
  }
}
