// Stand-in for the auth SDK's call that waits for a reCAPTCHA token: execute hands the token to the call it wraps.
package recaptcha

open class RecaptchaCall(val call: (String) -> Any?) {
    fun execute(token: String): Any? = call(token)
}
