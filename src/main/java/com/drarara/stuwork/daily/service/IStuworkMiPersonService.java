/*
 * Handles StuworkMiPerson rows: paging, saving through an R result and deletion by ids. It adds
 * two date checks, one on whether a student number is insured at an apply date and one on the add
 * time. Person statistics come with a matching Excel export. An import takes rows shaped like
 * those from exportTemplate. Lookups by id card and by bank number complete the set.
 */
package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Student;
import com.drarara.stuwork.daily.entity.StuworkMiPerson;
import com.drarara.stuwork.daily.excel.template.MiPersonImportTemplate;
import com.drarara.stuwork.daily.excel.template.MiPersonStatisticExportTemplate;
import com.drarara.stuwork.daily.vo.MiAppliedVO;
import com.drarara.stuwork.daily.vo.MiPersonStatisticVO;
import com.drarara.stuwork.daily.vo.StuworkMiPersonVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 学工-互助保险参保表 服务类
 */
public interface IStuworkMiPersonService extends BasicService<StuworkMiPerson> {

	IPage<StuworkMiPersonVO> selectStuworkMiPersonPage(IPage<StuworkMiPersonVO> page, StuworkMiPersonVO stuworkMiPerson);

	R saveOrUpdateVo(StuworkMiPerson stuworkMiPerson);

	R deleteByIds(List<Long> stuworkMiPersons);

	StuworkMiPersonVO detailPaymentAcount(String id);

	/**
	 * Returns a boxed Boolean, unlike the primitive boolean of checkAddTime, and takes both
	 * arguments as strings.
	 */
	Boolean isBeenInsured(String stuNo, String applyDate);
	/**
	 * 批次修改回显时,检查增加日期在申请之前
	 * @param id
	 * @return
	 */
	boolean checkAddTime(String id);

	/**
	 * 参保人员统计
	 * @param page
	 * @param miPersonStatistic
	 * @return
	 */
	IPage<MiPersonStatisticVO> selectPersonStatisticPage(IPage<MiPersonStatisticVO> page, MiPersonStatisticVO miPersonStatistic);

	/**
	 * 参保人员信息导出
	 * @param miPersonStatistic
	 * @return
	 */
	List<MiPersonStatisticExportTemplate> exportPerSta(MiPersonStatisticVO miPersonStatistic);

	boolean importPersonExcel(List<MiPersonImportTemplate> list, BladeUser bladeUser);

	List<MiAppliedVO> selectApplied(String studentId);

	List<MiPersonImportTemplate> exportTemplate();

	/**
	 * Keys on a student number string rather than a row id, with the bank name and code passed
	 * alongside as plain strings.
	 */
	boolean updateBankBySNo(String studentNo, String bankName, String bankCode);

	Student getStudentByIdCard(String idCard);

	List<StuworkMiPerson> getUserBank(String bankNo);
}
