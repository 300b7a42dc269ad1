package com.dalritro.pipi.wallpaper

/** The application's own listener, registered on unnamed.AppEventBus at start. */
class AppEventListener
