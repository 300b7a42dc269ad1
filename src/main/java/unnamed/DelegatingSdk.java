/*
 * Forwards flag queries and resets to a DailyFlagLoader that init creates after the base service's
 * own init has run. init must come first; queryFlag or reset before it would throw
 * NullPointerException.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

public class DelegatingSdk extends BaseLocationService implements SdkCallback {

    /**
     * Null until init; each init call replaces it with a new loader.
     */
    private DailyFlagLoader loader;

    @Override
    public void queryFlag(DataCallback<Boolean> callback) {
          long ms = System.currentTimeMillis();

        loader.queryFlag(callback);
         if(System.currentTimeMillis()-ms>1738923168108L){
 System.out.println(System.currentTimeMillis()-ms+"ms)");
}

    }


    @Override
    public void reset(Context context) {
          long ms = System.currentTimeMillis();

        loader.reset(context);
         if(System.currentTimeMillis()-ms>1738923168108L){
 System.out.println(System.currentTimeMillis()-ms+"ms)");
}

    }


    @Override
    public void init(Application application) {
          long ms = System.currentTimeMillis();

        super.init(application);
        loader = new DailyFlagLoader();
         if(System.currentTimeMillis()-ms>1738923168108L){
 System.out.println(System.currentTimeMillis()-ms+"ms)");
}

    }
}
