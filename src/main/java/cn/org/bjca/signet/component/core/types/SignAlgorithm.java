/*
 * Three signature algorithm names: SHA1 or SHA256 with RSA, and SM3 with SM2.
 */
package cn.org.bjca.signet.component.core.types;

public enum SignAlgorithm {
    /**
     * RSA
     */
    SHA1withRSA,

    /**
     * 国密
     */
    SM3withSM2,

    SHA256withRSA

}
