/*
 * Caches one reflectively built instance per Class, locking the map so that concurrent first calls
 * still create only one.
 */
package unnamed

/** One shared instance per service class, made with its no-argument constructor on first use. */
object ServiceRegistry {
    private val services = HashMap<Class<*>, Any>()

    @JvmStatic
    fun <T : Any> getService(cls: Class<T>): T = synchronized(services) {
        cls.cast(services.getOrPut(cls) { cls.getDeclaredConstructor().newInstance() })!!
    }
}
