/*
 * Service contract for TeacherPhoto. It offers only the operations inherited from BasicService.
 */
package com.drarara.basedata.service;

import com.drarara.basedata.entity.TeacherPhoto;
import org.springblade.core.mp.basic.BasicService;

public interface ITeacherPhotoService extends BasicService<TeacherPhoto> {
}
