/*
 * Single-constant enum whose isCompatible always returns true, because FIPS_ONLY is the constant
 * false.
 */
package fips;

public enum AlgorithmPolicy
{
    ALGORITHM_NOT_FIPS;

    public static final boolean FIPS_ONLY = false;

    public boolean isCompatible()
    {
        return !FIPS_ONLY;
    }
}
