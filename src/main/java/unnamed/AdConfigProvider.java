package unnamed;

public class AdConfigProvider {

    public AdConfig4 provideConfig() {
        return new ChainInterceptor(null);
    }

}
