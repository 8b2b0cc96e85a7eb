/*
 * Maps LeanCloud custom message kinds to integer codes; valueOf(int) returns Game for 1 and null
 * for any other code.
 */
package com.daldavio.leancloud;

public class Definition {

    public enum LeancloudMessageType
    {
        Game(1),
        ;

        int type;

        LeancloudMessageType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public static LeancloudMessageType valueOf(int type)
        {
            switch (type)
            {
                case 1:
                    return Game;
            }
            return null;
        }
    }
}
