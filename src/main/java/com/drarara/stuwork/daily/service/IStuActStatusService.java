/*
 * Service contract for student activity declaration records, built on BasicService<StuActStatus>.
 * It declares a paged query, a detail lookup, a batch submit returning R, Excel template rows and
 * an import, and a per-department in-school count. That count has the same signature as
 * countInSchoolByDept in StuActStatusMapper.
 */
package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.StuActStatus;
import com.drarara.stuwork.daily.excel.template.StuActStatusImportTemplate;
import com.drarara.stuwork.daily.vo.StuActStatusVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 学生活动申报记录 服务类
 *
 */
public interface IStuActStatusService extends BasicService<StuActStatus> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param stuActStatus
	 * @return
	 */
	IPage<StuActStatusVO> selectStuActStatusPage(IPage<StuActStatusVO> page, StuActStatusVO stuActStatus);

	/**
	 * 查看申报详情
	 * @param id
	 * @return
	 */
	StuActStatusVO getOneDetail(Long id);
	/**
	 * 提交审批
	 * @param stuActStatusVO  查询参数
	 * @return
	 */
	R batchSubmit(StuActStatusVO stuActStatusVO);

	/**
	 * Returns StuActStatusImportTemplate rows, the same type that importExcel accepts.
	 */
	List<StuActStatusImportTemplate> exportTemplate();

	/**
	 * Takes rows in the shape exportTemplate returns, plus the acting BladeUser; the boolean
	 * reports the outcome.
	 */
	boolean importExcel(List<StuActStatusImportTemplate> list, BladeUser bladeUser);


	/**
	 * 各学院在校活动人数统计
	 * @return
	 */
	public List<Map<String, Object>> countInSchoolByDept();

}
