// Stand-in for the image loader's preload target: a target that keeps nothing but its request manager.
package com.bumptech.glide.request.target

import com.bumptech.glide.Glide

/**
 * Has no callbacks here, unlike Glide's, which clears its request once the resource is ready.
 */
class PreloadTarget(val requestManager: Glide.RequestManager)
