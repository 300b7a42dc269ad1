package com.dalritro.pipi.wallpaper.base

/** Outside places a link opens: the QQ group, QQ customer service, Douyin, Kuaishou. */
enum class LinkType {
    QQ_GROUP, QQ_CUSTOMER_SERVICES, DOU_YIN, KUAI_SHOU
}
