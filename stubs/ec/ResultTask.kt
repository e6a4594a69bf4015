// Stand-in for the futures library's task (minified name): a Supplier of its result.
package ec

import java.util.function.Supplier

interface ResultTask : Supplier<Any?>
