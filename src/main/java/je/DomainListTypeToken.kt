/*
 * Carries the generic type List<DomainEntry> for Gson, which a class literal cannot express
 * because of type erasure.
 */
package je

import com.google.gson.reflect.TypeToken
import me.DomainEntry

class DomainListTypeToken : TypeToken<List<DomainEntry>>()
