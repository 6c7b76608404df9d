package mpat.net.res.record;

/**
 * 咨询信息，与咨询模块的咨询信息相同
 */
public class ConsultInfo extends brirolin.net.res.consult.ConsultInfo {
}
