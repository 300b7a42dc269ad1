package unnamed

/** EventBus event on which a screen may show its closing interstitial. */
class MessageEvent
