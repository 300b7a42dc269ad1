package com.dalritro.pipi.wallpaper.home.bean

/** The tag the server asks the home list to put in among its wallpapers. */
class HomeInsertTagBean
