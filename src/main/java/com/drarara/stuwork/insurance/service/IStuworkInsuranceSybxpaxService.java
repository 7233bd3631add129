/*
 * Declares the commercial Ping An insurance service over the StuworkInsuranceSybxpax entity,
 * extending the inherited MyBatis-Plus CRUD. SearchSybxpaxParam drives the paged, list and export
 * queries, each returning view or template rows. Excel import takes SybxpaxImportTemplate rows
 * plus the acting BladeUser. No dedicated update method is declared, so after saveSybxpax only the
 * inherited IService update methods remain for changes.
 */
package com.drarara.stuwork.insurance.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.insurance.entity.StuworkInsuranceSybxpax;
import com.drarara.stuwork.insurance.excel.template.SybxpaxExportTemplate;
import com.drarara.stuwork.insurance.excel.template.SybxpaxImportTemplate;
import com.drarara.stuwork.insurance.param.search.SearchSybxpaxParam;
import com.drarara.stuwork.insurance.vo.StuworkInsuranceSybxpaxVO;

import java.util.List;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * <p>
 * 商业保险平安险 服务类
 * </p>
 */
public interface IStuworkInsuranceSybxpaxService extends IService<StuworkInsuranceSybxpax> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param param
	 * @return
	 */
	IPage<StuworkInsuranceSybxpaxVO> selectPage(IPage page, SearchSybxpaxParam param);

	/**
	 * Takes the same filter as selectPage with no page argument and returns an unpaged List.
	 */
	List<StuworkInsuranceSybxpaxVO> selectList(SearchSybxpaxParam param);

	/**
	 * Has the same signature shape as selectList, so callers choose between the two by method, not
	 * by argument.
	 */
	List<StuworkInsuranceSybxpaxVO> selectStudentList(SearchSybxpaxParam param);

	/**
	 * Returns a VO for one Long primary key rather than the entity the inherited getById gives.
	 */
	StuworkInsuranceSybxpaxVO getDetail(Long id);


	/**
	 * Answers with an R result object; it is the only write method here beyond importExcel and the
	 * inherited ones.
	 */
	R saveSybxpax(StuworkInsuranceSybxpaxVO stuworkInsuranceSybxpaxVO);


	/**
	 * 获取excel导入模板帮助说明
	 *
	 * @return
	 */
	List<SybxpaxImportTemplate> getExcelImportHelp();

	/**
	 * 导入excel
	 *
	 * @param importTemplateList
	 * @param user
	 * @return
	 */
	boolean importExcel(List<SybxpaxImportTemplate> importTemplateList, BladeUser user);

	/**
	 * 导出数据
	 *
	 * @param param
	 * @return
	 */
	List<SybxpaxExportTemplate> getExportData(SearchSybxpaxParam param);
}
