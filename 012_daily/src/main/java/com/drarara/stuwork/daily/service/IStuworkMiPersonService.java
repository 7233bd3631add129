/*
 * Service contract for StuworkMiPerson medical-insurance enrolment records. It provides paged
 * listing, and saving and batch deletion with R results. It also covers insured checks and applied
 * lists by insured year, statistics paging and export, Excel import with a downloadable template,
 * and reads and updates of bank details.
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
 * 医保参保信息 服务类
 */
public interface IStuworkMiPersonService extends BasicService<StuworkMiPerson> {

	IPage<StuworkMiPersonVO> selectStuworkMiPersonPage(IPage<StuworkMiPersonVO> page, StuworkMiPersonVO stuworkMiPerson);

	/**
	 * Returns an R response wrapper rather than a boolean, as deleteByIds does.
	 */
	R saveOrUpdateVo(StuworkMiPerson stuworkMiPerson);

	R deleteByIds(List<Long> ids);

	/**
	 * 根据SNo查询银行卡号信息
	 */
	StuworkMiPersonVO detailPaymentAcount(String sNo);

	Boolean isBeenInsured(String idCard, String insuredYear);

    boolean checkAddTime(String addTime);

	IPage<MiPersonStatisticVO> selectPersonStatisticPage(IPage<MiPersonStatisticVO> page, MiPersonStatisticVO personVO);

	List<MiPersonStatisticExportTemplate> exportPerSta(MiPersonStatisticVO miPersonVO);

	/**
	 * The rows arrive in the MiPersonImportTemplate shape that exportTemplate supplies, and
	 * bladeUser identifies the user doing the import.
	 */
	boolean importPersonExcel(List<MiPersonImportTemplate> stuMiPerson, BladeUser bladeUser);

	List<MiAppliedVO> selectApplied(String insuredYear);

	List<MiPersonImportTemplate> exportTemplate();

	/**
	 * Returns boolean, whereas StuworkMiPersonMapper.updateBankBySNo, which takes the same
	 * arguments, returns void.
	 */
	boolean updateBankBySNo(String sNo, String bankName, String bankAccount);

	List<Student> getStudentByIdCard(String idCard);

	List<StuworkMiPerson> getUserBank(String name);

}
