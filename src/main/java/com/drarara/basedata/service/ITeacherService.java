/*
 * Service contract for Teacher. It offers only the operations inherited from BasicService.
 */
package com.drarara.basedata.service;

import com.drarara.basedata.entity.Teacher;
import org.springblade.core.mp.basic.BasicService;

public interface ITeacherService extends BasicService<Teacher> {
}
