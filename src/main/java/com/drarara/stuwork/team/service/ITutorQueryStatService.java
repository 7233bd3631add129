/*
 * Tutor query service over ClassTeacher that adds nothing to the inherited BasicService
 * operations.
 */
package com.drarara.stuwork.team.service;

import com.drarara.basedata.entity.ClassTeacher;

import org.springblade.core.mp.basic.BasicService;

public interface ITutorQueryStatService extends BasicService<ClassTeacher> {
}
