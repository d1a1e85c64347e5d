/*
 * Wraps a list of AbnormalShape items in one public field, info.
 */
package com.jalvador.westore.modle;

import java.util.List;

public class AbnormalShapeList {

    public List<AbnormalShape> info;

}
