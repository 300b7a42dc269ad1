package unnamed

data class PayloadHolder(var data : AdData3? = null)
