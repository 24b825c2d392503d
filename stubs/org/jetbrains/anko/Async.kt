// Stand-in for Anko's doAsync (Anko is not served): runs the block on a background thread.
// As in Anko, an exception in the block ends that task only; it is kept in the returned Future.
package org.jetbrains.anko

import java.util.concurrent.Executors
import java.util.concurrent.Future

private val executor = Executors.newCachedThreadPool()

fun <T> T.doAsync(task: T.() -> Unit): Future<Unit> = executor.submit<Unit> { task() }
