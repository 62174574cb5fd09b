/*
 * Stand-in for ConvenientBanner (com.bigkoo.convenientbanner), which no registry here serves:
 * only the calls this app makes. Makes the holder of each page.
 */
package com.bigkoo.convenientbanner;

public interface CBViewHolderCreator {

    /**
     * @return a new CBPageAdapter.Holder
     */
    Object createHolder();
}
