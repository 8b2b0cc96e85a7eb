/*
 * Groups the app's integer codes into enums, each storing its code and offering a static
 * valueOf(int) that maps a code back to a constant. This overload sits beside the built-in
 * valueOf(String), which still looks constants up by name. Unknown codes map to the first constant
 * for Vip and Gender and to null for every other enum, so callers of those must handle null.
 */
package com.daldavio;

public class Definition {

    /**
     * Codes 0 to 2 follow declaration order, so getValue equals ordinal().
     */
    public static enum Vip {
        NORMAL(0),
        MONTH(1),
        YEAR(2);

        private int value;

        Vip(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static Vip valueOf(int value) {
            switch (value) {
                case 0:
                    return NORMAL;
                case 1:
                    return MONTH;
                case 2:
                    return YEAR;
            }

            // Any other code, such as -1 or 5, falls back to NORMAL instead of null.
            return NORMAL;
        }
    }

    public static enum Gender {
        MALE(0),
        FEMALE(1);

        private int value;

        Gender(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static Gender valueOf(int value) {
            switch (value) {
                case 0:
                    return MALE;
                case 1:
                    return FEMALE;
            }

            // Unknown codes fall back to MALE, so an invalid gender reads as male.
            return MALE;
        }
    }

    public static enum GameType {
        NORMAL(0),
        SNG(1),
        MTT(2);

        private int value;

        GameType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static GameType valueOf(int value) {
            switch (value) {
                case 0:
                    return NORMAL;
                case 1:
                    return SNG;
                case 2:
                    return MTT;
            }

            // Codes outside 0 to 2 give null.
            return null;
        }
    }

    public static enum GamePlayType {
        NORMAL(0),
        OMH(1);

        private int value;

        GamePlayType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static GamePlayType valueOf(int value) {
            switch (value) {
                case 0:
                    return NORMAL;
                case 1:
                    return OMH;
            }

            return null;
        }
    }

    /**
     * ENABLE is 0 and DISABLE is 1 here, the reverse of ClubGameCloseState.
     */
    public static enum AutoGameStatus {
        ENABLE(0),
        DISABLE(1);

        private int value;

        AutoGameStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static AutoGameStatus valueOf(int value) {
            switch (value) {
                case 0:
                    return ENABLE;
                case 1:
                    return DISABLE;
            }

            return null;
        }
    }

    /**
     * Codes start at 1, so getValue is ordinal() plus one and code 0 maps to null.
     */
    public static enum PushType {
        CLUB_APPLY(1), // club manager
        CLUB_INVITE(2); // club member

        private int value;

        PushType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static PushType valueOf(int value) {
            switch (value) {
                case 1:
                    return CLUB_APPLY;
                case 2:
                    return CLUB_INVITE;
            }

            return null;
        }
    }

    /**
     * Codes 0 to 2; any other code gives null.
     */
    public static enum ClubType {
        NORMAL(0),
        CROWN(1),
        ROYAL(2);

        private int value;

        ClubType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ClubType valueOf(int value) {
            switch (value) {
                case 0:
                    return NORMAL;
                case 1:
                    return CROWN;
                case 2:
                    return ROYAL;
            }

            return null;
        }
    }

    public static enum ClubGameCloseState {
        DISABLE(0),
        ENABLE(1);

        private int value;

        ClubGameCloseState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ClubGameCloseState valueOf(int value) {
            switch (value) {
                case 0:
                    return DISABLE;
                case 1:
                    return ENABLE;
            }

            return null;
        }

        /**
         * True unless the code maps to ENABLE: 0 gives true, 1 gives false, and an unknown code,
         * which maps to null, also gives true.
         */
        public static boolean isGameEnable(int value) {
            return valueOf(value) != ENABLE;
        }
    }
}
