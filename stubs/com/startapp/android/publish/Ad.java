// Stand-in for the StartApp SDK's Ad: what a load answers with.
package com.startapp.android.publish;

public class Ad {
}
