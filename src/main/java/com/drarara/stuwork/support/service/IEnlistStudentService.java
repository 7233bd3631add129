/*
 * Service contract for enlistment registrations. Besides BasicService CRUD it covers paged and
 * keyword search, guarded batch deletion and duplicate-checked saving. It also covers an Excel
 * import in two steps: a help method builds rows listing the values a template may use, and the
 * import method takes the already-parsed rows.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.dto.EnlistStudentDTO;
import com.drarara.stuwork.support.entity.EnlistStudent;
import com.drarara.stuwork.support.excel.template.EnlistStudentTemplate;
import com.drarara.stuwork.support.vo.EnlistStudentVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 *  服务类
 * <p>
 */
public interface IEnlistStudentService extends BasicService<EnlistStudent> {

	/**
	 * Paged search using the fields of the view filter; the returned page carries the matching
	 * rows.
	 */
	IPage<EnlistStudentVO> selectEnlistStudentPage(IPage<EnlistStudentVO> page, EnlistStudentVO enlistStudent);

    /**
     * Returns an R whose message carries how many ids were deleted and how many were refused,
     * instead of failing the whole batch.
     */
    R deleteByIds(List<Long> ids);

    /**
     * Inserts when the entity has no id and updates it otherwise; either path rejects a second
     * registration for the same student.
     */
    boolean saveOrUpdateEnlistStudent(EnlistStudent entity);

    /**
     * excel参数导入
     * @return
     */
    List<EnlistStudentTemplate> getExcelImportHelp();

    /**
     * excel 导入功能
     * @param data
     * @param user
     * @return
     */
    boolean importExcel(List<EnlistStudentTemplate> data, BladeUser user);

    /**
     * 按查询条件查询列表
     * @param query
     * @return
     */
    List<EnlistStudentVO> getListByQueryKey(EnlistStudentVO query);

	/**
	 * 移动端 我的申请
	 */
	List<EnlistStudentDTO> getMyApply(Long studentId);
}
