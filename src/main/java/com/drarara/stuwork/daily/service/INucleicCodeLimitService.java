/*
 * Manages NucleicCodeLimit rows, which are queried by sign code id and person type. The caller
 * prepares lookup maps for the two imports: student number to id, and teacher number to
 * TeacherCache. It passes them in with the target codeId, so these maps must exist before either
 * import runs. The other methods page students and teachers for selection and answer validation,
 * id-list and count queries for one code.
 */
package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.TeacherCache;
import com.drarara.basedata.vo.PersonnelSetVO;
import com.drarara.basedata.vo.PersonnelVO;
import com.drarara.stuwork.daily.entity.NucleicCodeLimit;
import com.drarara.stuwork.daily.excel.template.NucleicSignLimitStudentTemplate;
import com.drarara.stuwork.daily.excel.template.NucleicSignLimitTeacherTemplate;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 核酸码-参与范围
 */
public interface INucleicCodeLimitService extends BasicService<NucleicCodeLimit> {

	R deleteByIds(List<Long> nucleicCodeLimits);

	boolean importStuExcel(List<NucleicSignLimitStudentTemplate> studentTemplatedList, BladeUser bladeUser, Map<String, Long> studentNo2IdMap, Long codeId);

	boolean importTchExcel(List<NucleicSignLimitTeacherTemplate> teacherTemplateList, BladeUser bladeUser, Map<String, TeacherCache> teacherNo2IdMap, Long codeId);

	/**
	 * Returns a String rather than a boolean. It takes the applying user and a separate list of
	 * actual user ids.
	 */
	String limitedValid(Long nucleicSignCodeId, Long applyUserId, List<Long> selfActualUserId, String personType);

	List<Long> limitedPersonIdsByCodeIdAndPersonType(Long nucleicSignCodeId, String personType);

	IPage<PersonnelVO> getStudentPage(IPage<PersonnelVO> page, PersonnelSetVO personnelSet);

	IPage<PersonnelVO> getTeacherPage(IPage<PersonnelVO> page, PersonnelSetVO personnelSet);

	R selectByCondition(PersonnelSetVO personnelSetVO);

	R selectByIds(PersonnelSetVO personnelSetVO);

	Integer getCountByPerson(Long nucleicSignCodeId, String personTypeStudent, Long studentId);

}
