/*
 * NetServiceImpl implements the empty NetService and adds no behaviour.
 */
package unnamed

/** The app's net service that [com.dalritro.pipi.wallpaper.base.net.okhttp.Net.getService] hands out; none of its members is called yet. */
interface NetService

class NetServiceImpl : NetService
