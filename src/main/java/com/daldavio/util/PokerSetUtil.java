/*
 * Builds card ImageViews for a hand and lays them out in a container. For each slot, the card
 * number comes from calling a no-argument getter on the poker object, whose name is built from a
 * format string resource. The drawable is then found by looking up a field of that formatted name
 * on R.drawable. The finished cards are placed either on a fanned arc (rule 0) or in an
 * overlapping straight row (rule 1).
 */
package com.daldavio.util;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalretra.util.DimensionUtil;
import com.daldavio.App;
import com.daldavio.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PokerSetUtil {
    /**
     * Reads a static int field by name, so the argument to getInt is ignored. Returns -1 for any
     * failure, such as a name with no matching field.
     */
    public static int getResId(String variableName, Class<?> c) {
        try {
            Field field = c.getDeclaredField(variableName);
            return field.getInt(field);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Card size in dp, used for each ImageView and for centring the cards in the fan layout.
     */
    static double poker_width = 23;
    static double poker_height = 33;

    public static void setPoker(ViewGroup viewGroup, Object poker, int prefixId) {
        // Arguments map as size 4 and this prefixId, with the fan layout and no card backs.
        setPoker(viewGroup, poker, 4, prefixId, 0, false);
    }

    /**
     * Clears the container first, so each call replaces the previous cards. For slots 1..size, the
     * getter name is prefixId formatted with the slot number. getDeclaredMethod finds only methods
     * declared on the object's own class, and the getter must return an int or Integer. Any
     * failure leaves the number at -1.
     */
    public static void setPoker(ViewGroup viewGroup, Object poker, int size, int prefixId, int rule, boolean showEmpty) {
        viewGroup.removeAllViews();

        List<ImageView> piles = new ArrayList();
        for (int i = 1; i <= size; ++i) {
            int suitRankNumbers = -1;
            try {
                String methodName = App.getInstance().getBaseContext().getString(prefixId, i);
                Method method = poker.getClass().getDeclaredMethod(methodName);

                suitRankNumbers = (int) method.invoke(poker);
            } catch (Exception e) {
                e.printStackTrace();
            }

            int suitRankResId = -1;
            // If no drawable matches the formatted name, getResId returns -1 and the card is
            // dropped, even when showEmpty is set. The red card back only replaces a number that
            // could not be read.
            if (suitRankNumbers != -1) {
                String resName1 = App.getInstance().getBaseContext().getString(R.string.poker_record_poker_name, suitRankNumbers);
                suitRankResId = getResId(resName1, R.drawable.class);
            } else {
                if (showEmpty) {
                    suitRankResId = R.drawable.poker_red_background;
                }
            }

            int widthPix = DimensionUtil.dipToPix(App.getInstance().getBaseContext(), (float) poker_width);
            int heightPix = DimensionUtil.dipToPix(App.getInstance().getBaseContext(), (float) poker_height);
            LinearLayout.LayoutParams cardLayoutParams = new LinearLayout.LayoutParams(widthPix, heightPix);

            if (suitRankResId != -1) {
                ImageView pile = new ImageView(App.getInstance().getBaseContext());
                pile.setLayoutParams(cardLayoutParams);
                pile.setImageResource(suitRankResId);
                piles.add(pile);
            }
        }

        // For a rule other than 0 or 1, the ImageViews are built but none are added, so the
        // container is left empty.
        if (rule == 0) {
            adjustPoker0(viewGroup, piles);
        } else if (rule == 1) {
            adjustPoker1(viewGroup, piles);
        }
    }

    /**
     * The arc spans ±π/10 (18°) with radius 25/sin(18°) ≈ 80.9 dp, and the cards are spaced evenly
     * inside it. For 4 cards, the step is 36°/5 = 7.2°, giving angles of -10.8°, -3.6°, 3.6° and
     * 10.8°. The resulting x values are about 3.3, 13.4, 23.6 and 33.7 dp, each including a
     * constant 18.5 dp centring offset. The y values are 3.5 dp plus a dip of up to 1.4 dp at the
     * edges.
     */
    private static void adjustPoker0(ViewGroup viewGroup, List<ImageView> piles) {
        double PILE_ARC_DEGREE = Math.PI / 10;
        double CARD_WIDTH = 50;
        double CONTAINER_WIDTH = 40;
        double CARD_HEIGHT = 40;
        double CONTAINER_HEIGHT = CARD_HEIGHT;
        double ARC_HEIGHT = CARD_WIDTH / 2;
        double ARC_RADIUS = ARC_HEIGHT / Math.sin(PILE_ARC_DEGREE);
        double cardCount = piles.size();
        double angle = PILE_ARC_DEGREE * 2 / (1 + cardCount);

        for (int n = 0; n < piles.size(); ++n) {
            ImageView img = piles.get(n);

            double alpha = angle * (n + 1) - PILE_ARC_DEGREE;
            double nodeX = ARC_RADIUS * Math.sin(alpha);
            double nodeY = ARC_RADIUS * (1 - Math.cos(alpha));
            // Converts the angle from radians to degrees, so the outer cards tilt outward.
            img.setRotation((float) (alpha / Math.PI * 180));
            float x1 = (float) (nodeX + (CARD_WIDTH - poker_width) / 2 + (CARD_WIDTH - CONTAINER_WIDTH) / 2);
            float y1 = (float) (nodeY + (CARD_HEIGHT - poker_height) / 2 + (CARD_HEIGHT - CONTAINER_HEIGHT));
            img.setX(DimensionUtil.dipToPix(App.getInstance().getBaseContext(), x1));
            img.setY(DimensionUtil.dipToPix(App.getInstance().getBaseContext(), y1));

            viewGroup.addView(img);
        }
    }

    /**
     * Cards start 25 dp from the left and step 8 dp apart. Since each card is 23 dp wide,
     * neighbouring cards overlap by 15 dp, all on one row 2 dp down.
     */
    private static void adjustPoker1(ViewGroup viewGroup, List<ImageView> piles) {
        for (int n = 0; n < piles.size(); ++n) {
            ImageView img = piles.get(n);
            img.setX(DimensionUtil.dipToPix(App.getInstance().getBaseContext(), 25 + n * 8));
            img.setY(DimensionUtil.dipToPix(App.getInstance().getBaseContext(), 2));
            viewGroup.addView(img);
        }
    }
}
