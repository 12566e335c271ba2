/*
 * An empty type: it declares no fields or methods.
 */
package pts.LianShang.data;

public class OptionPartnerItemBean {
}
