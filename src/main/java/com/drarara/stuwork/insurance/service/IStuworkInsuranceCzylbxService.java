/*
 * Declares the medical insurance service over the StuworkInsuranceCzylbx entity, on top of the
 * CRUD inherited from MyBatis-Plus IService. Reads take a SearchCzylbxParam filter and return
 * StuworkInsuranceCzylbxVO pages, lists or one detail. Writes come from a VO through separate save
 * and update calls. Excel rows come in as CzylbxImportTemplate together with the acting BladeUser,
 * and go out as CzylbxExportTemplate built from the same filter.
 */
package com.drarara.stuwork.insurance.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.insurance.entity.StuworkInsuranceCzylbx;
import com.drarara.stuwork.insurance.excel.template.CzylbxExportTemplate;
import com.drarara.stuwork.insurance.excel.template.CzylbxImportTemplate;
import com.drarara.stuwork.insurance.param.search.SearchCzylbxParam;
import com.drarara.stuwork.insurance.vo.StuworkInsuranceCzylbxVO;

import java.util.List;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * <p>
 * 医疗保险 服务类
 * </p>
 */
public interface IStuworkInsuranceCzylbxService extends IService<StuworkInsuranceCzylbx> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param param
	 * @return
	 */
	IPage<StuworkInsuranceCzylbxVO> selectPage(IPage page, SearchCzylbxParam param);

	/**
	 * Uses the same filter as selectPage but takes no page argument, so it returns a plain List
	 * instead of an IPage.
	 */
	List<StuworkInsuranceCzylbxVO> selectList(SearchCzylbxParam param);

	/**
	 * Has the same argument and result types as selectList, so callers choose between the two by
	 * method alone.
	 */
	List<StuworkInsuranceCzylbxVO> selectStudentList(SearchCzylbxParam param);

	/**
	 * Returns a VO for one primary key, where the inherited getById returns the raw entity.
	 */
	StuworkInsuranceCzylbxVO getDetail(Long id);

	/**
	 * Answers with a BladeX R result object, while updateCzylbx answers with a Boolean.
	 */
	R saveCzylbx(StuworkInsuranceCzylbxVO stuworkInsuranceCzylbxVO);


	/**
	 * Returns a boxed Boolean, so save and update report back to callers in different shapes.
	 */
	Boolean updateCzylbx(StuworkInsuranceCzylbxVO stuworkInsuranceCzylbxVO);

	/**
	 * 获取excel导入模板帮助说明
	 *
	 * @return
	 */
	List<CzylbxImportTemplate> getExcelImportHelp();

	/**
	 * 导入excel
	 *
	 * @param importTemplateList
	 * @param user
	 * @return
	 */
	boolean importExcel(List<CzylbxImportTemplate> importTemplateList, BladeUser user);

	/**
	 * 导出数据
	 *
	 * @param param
	 * @return
	 */
	List<CzylbxExportTemplate> getExportData(SearchCzylbxParam param);
}
