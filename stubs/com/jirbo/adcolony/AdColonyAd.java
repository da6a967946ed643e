// Stand-in for AdColony's ad: see AdColony.
package com.jirbo.adcolony;

public class AdColonyAd {
}
