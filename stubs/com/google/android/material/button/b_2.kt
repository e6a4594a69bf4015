// Stand-in for a material button listener interface (minified name); none of its members is called.
package com.google.android.material.button

interface b_2
