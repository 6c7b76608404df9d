package cn.org.bjca.signet.component.core.bean;

/**
 * m2/addsigndatajob 与 m2/reqchallengesign 的回执，与 SignInitResponse 相同
 */
public class AddSignDataResponse extends SignInitResponse {
}
