/*
 * Parses one semicolon-separated line into the id, phone image, tablet image and link fields,
 * which the manager reads at package level.
 */
package com.zennedex.vat.utils.advert;

public class AdvertResponse {

    private static int COLUMN_ID = 0;

    private static int COLUMN_IMAGE = 1;

    private static int COLUMN_IMAGE_TABLET = 2;

    private static int COLUMN_LINK = 3;

    private static int COLUMN_COUNT = 4;

    String id;

    String image;

    String imageTablet;

    String link;

    public AdvertResponse(String advertResponse) {
        String[] split = advertResponse.split(";");
        // Exactly four fields are needed: "a;b;c;d;e" throws, and because split drops trailing
        // empty fields, "a;b;c;" also throws.
        if (split.length != COLUMN_COUNT) {
            throw new IllegalArgumentException("Wrong column count" + split.length);
        }
        id = split[COLUMN_ID];
        image = split[COLUMN_IMAGE];
        imageTablet = split[COLUMN_IMAGE_TABLET];
        link = split[COLUMN_LINK];
    }
}
