// Stand-in for the futures library's task future (minified names): b runs a task on an executor; e gives each task its own thread.
package dc

import ec.ResultTask
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor

class TaskFuture : CompletableFuture<Any?>() {
    companion object {
        @JvmField val e = Executor { Thread(it).start() }

        @JvmStatic
        fun b(executor: Executor, task: ResultTask): TaskFuture {
            val future = TaskFuture()
            executor.execute {
                try {
                    future.complete(task.get())
                } catch (t: Throwable) {
                    future.completeExceptionally(t)
                }
            }
            return future
        }
    }
}
