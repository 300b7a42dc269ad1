/*
 * Runs lambdas either on the main thread through a Handler or on one of two separate cached thread
 * pools. Each executor is created lazily on first use.
 */
package com.dalritro.pipi.wallpaper.base.expand

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor

private val mainExecutors: Handler by lazy { Handler(Looper.getMainLooper()) }
/**
 * The cast succeeds because newCachedThreadPool returns a ThreadPoolExecutor.
 */
private val downloadExecutors: ThreadPoolExecutor by lazy { Executors.newCachedThreadPool() as ThreadPoolExecutor }
private val cachedExecutors: ExecutorService by lazy { Executors.newCachedThreadPool() }

/**
 * Each wrapper just invokes the lambda on whatever thread it is already running on.
 */
private fun runMainTask( ol: () -> Unit) = ol()
private fun runDownloadTask( ol: () -> Unit) = ol()
private fun runCachedTask( ol: () -> Unit) = ol()

fun executeCached(ol: () -> Unit) {
    cachedExecutors.execute {
        runCachedTask(ol)
    }
}

fun executeDownload(ol: () -> Unit) {
    downloadExecutors.execute {
        runDownloadTask(ol)
    }
}

fun postToMain(ol: () -> Unit) {
    mainExecutors.post {
        runMainTask(ol)
    }
}
