/*
 * Answers yes/no questions about the current channel by comparing the string from
 * AppCore.getDeviceId() with numeric ranges, the configured verify key and code, or decoded
 * constants. Each method reads the id again on every call, so no state is kept between calls.
 * ChannelChecks combines these answers; check() relies on matchesVerifyCode and isValidCode.
 */
package unnamed;

public class ChannelVerifier {

    /**
     * Parses the id as an int and accepts 61–72, 97–100, or exactly 45, 95 or 104. For example
     * "63" and "104" pass while "73" fails.
     */
    public static boolean isValidCode() {
          long ms = System.currentTimeMillis();

        String deviceId = AppCore.getDeviceId();
        int code = 0;
        try {
            // A null or non-numeric id throws here and is swallowed, leaving code at 0, which
            // matches no branch and returns false.
            code = Integer.parseInt(deviceId);
        } catch (Exception ignored) {

        }
        if (code >= 61 && code <= 72) {
             // Prints only when more milliseconds than the long threshold have passed since ms;
             // the return value is the same either way, as in every method below.
             if(System.currentTimeMillis()-ms>1738923157274L){
 System.out.println(System.currentTimeMillis()-ms+"ms)");
}

            return true;
        } else if (code >= 97 && code <= 100) {
             if(System.currentTimeMillis()-ms>1738923157274L){
 System.out.println(System.currentTimeMillis()-ms+"ms)");
}

            return true;
        } else if (code == 45 || code == 95 || code == 104) {
             if(System.currentTimeMillis()-ms>1738923157274L){
 System.out.println(System.currentTimeMillis()-ms+"ms)");
}

            return true;
        } else {
             if(System.currentTimeMillis()-ms>1738923157274L){
 System.out.println(System.currentTimeMillis()-ms+"ms)");
}

            return false;
        }
    }

    /**
     * The equals call is made on the id, so a null id would throw NullPointerException rather than
     * return false.
     */
    public static boolean matchesVerifyKey() {
          long ms = System.currentTimeMillis();

        String verifyKey = AppCore.getDeviceId();
        if (verifyKey.equals(AppCore.getConfig().getVerifyKey())) {
             if(System.currentTimeMillis()-ms>1738923157274L){
 System.out.println(System.currentTimeMillis()-ms+"ms)");
}

            return true;
        }
         if(System.currentTimeMillis()-ms>1738923157274L){
 System.out.println(System.currentTimeMillis()-ms+"ms)");
}

        return false;
    }

    /**
     * Same comparison against the configured verify code; ChannelChecks.check builds on this
     * result.
     */
    public static boolean matchesVerifyCode() {
          long ms = System.currentTimeMillis();

        String verifyCode = AppCore.getDeviceId();
        if (verifyCode.equals(AppCore.getConfig().getVerifyCode())) {
             if(System.currentTimeMillis()-ms>1738923157274L){
 System.out.println(System.currentTimeMillis()-ms+"ms)");
}

            return true;
        }
         if(System.currentTimeMillis()-ms>1738923157274L){
 System.out.println(System.currentTimeMillis()-ms+"ms)");
}

        return false;
    }

    /**
     * True only for an exact match with the decoded constant.
     */
    public static boolean isDefaultChannel() {
          long ms = System.currentTimeMillis();

        String verifyCode = AppCore.getDeviceId();
        if (verifyCode.equals(StringDecoder.decodeString("GwI="))) {
             if(System.currentTimeMillis()-ms>1738923157274L){
 System.out.println(System.currentTimeMillis()-ms+"ms)");
}

            return true;
        }
         if(System.currentTimeMillis()-ms>1738923157274L){
 System.out.println(System.currentTimeMillis()-ms+"ms)");
}

        return false;
    }

    public static class ChannelChecks {

        /**
         * Always returns true.
         */
        public static boolean passes() {
              long ms = System.currentTimeMillis();

                         if(System.currentTimeMillis()-ms>1738923157273L){
 System.out.println(System.currentTimeMillis()-ms+"ms)");
}

            return true;
        }

        /**
         * Accepts the configured verify code or a second decoded constant, which differs from the
         * one isDefaultChannel uses.
         */
        public static boolean isAllowed() {
              long ms = System.currentTimeMillis();

            String curCode = AppCore.getDeviceId();
            boolean b = curCode.equals(AppCore.getConfig().getVerifyCode()) || curCode.equals(StringDecoder.decodeString("GwU="));
             if(System.currentTimeMillis()-ms>1738923157273L){
 System.out.println(System.currentTimeMillis()-ms+"ms)");
}

            return b;
        }

        /**
         * True when the id matches the verify code or lies outside every isValidCode range. With a
         * different verify code, "70" gives false and "200" gives true. The parse result is
         * discarded, so the try block never changes b.
         */
        public static boolean check() {
              long ms = System.currentTimeMillis();

            String curCode = AppCore.getDeviceId();
            try {
                Integer.parseInt(curCode);
            } catch (Exception ignored) {

            }
            boolean b = matchesVerifyCode() || !isValidCode();
             if(System.currentTimeMillis()-ms>1738923157273L){
 System.out.println(System.currentTimeMillis()-ms+"ms)");
}

            return b;
        }


        /**
         * The config is fetched once, so both comparisons read the same object.
         */
        public static boolean checkVerifyKey() {
              long ms = System.currentTimeMillis();

            String curCode = AppCore.getDeviceId();
            AdEngineConfig config = AppCore.getConfig();
            boolean b = curCode.equals(config.getVerifyKey()) || curCode.equals(config.getVerifyCode());
             if(System.currentTimeMillis()-ms>1738923157273L){
 System.out.println(System.currentTimeMillis()-ms+"ms)");
}

            return b;
        }
    }

}
