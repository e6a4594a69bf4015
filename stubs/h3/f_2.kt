// Stand-in for the image loader's preload target (minified name): a target that keeps nothing but its request manager.
package h3

import com.bumptech.glide.b_2

class f_2(val requestManager: b_2.RequestManager)
