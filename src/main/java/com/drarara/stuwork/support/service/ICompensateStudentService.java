/*
 * Declares the compensated student service on BasicService. It mirrors the record service with
 * page, list, deletion, detail and Excel import, and adds a map of student info.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.dto.CompensateStudentDTO;
import com.drarara.stuwork.support.entity.CompensateStudent;
import com.drarara.stuwork.support.excel.template.CompensateStudentTemplate;
import com.drarara.stuwork.support.vo.CompensateStudentVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 *  服务类
 * <p>
 */
public interface ICompensateStudentService extends BasicService<CompensateStudent> {

	IPage<CompensateStudentVO> selectCompensateStudentPage(IPage<CompensateStudentVO> page, CompensateStudentVO compensateStudent);

    List<CompensateStudentVO> selectCompensateStudentList(CompensateStudentVO compensateStudent);

    R deleteByIds(List<Long> ids);

    CompensateStudentVO getCompensateDetail(Long id);

    List<CompensateStudentTemplate> importTemplate();

    boolean importCompensateStudent(List<CompensateStudentTemplate> importList, BladeUser user);

    /**
     * Takes no filter and returns DTOs keyed by String, so callers look students up by that key.
     * The key's meaning is set by the implementation.
     */
    Map<String, CompensateStudentDTO> getStudentInfo();
}
