/*
 * Declares the school liability insurance service over the StuworkInsuranceXfzrx entity, layered
 * on the inherited MyBatis-Plus CRUD. SearchXfzrxParam drives the paged, list, count and export
 * queries. Writes come from a single VO save or update, from batchSaveXfzrx with a SaveXfzrxParam,
 * or from initializeInsureList. initializeInsureList takes no argument, so the roster it builds
 * comes from state outside its parameters.
 */
package com.drarara.stuwork.insurance.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.insurance.entity.StuworkInsuranceXfzrx;
import com.drarara.stuwork.insurance.excel.template.XfzrxExportTemplate;
import com.drarara.stuwork.insurance.param.save.SaveXfzrxParam;
import com.drarara.stuwork.insurance.param.search.SearchXfzrxParam;
import com.drarara.stuwork.insurance.vo.InsureStudentNumberVO;
import com.drarara.stuwork.insurance.vo.StuworkInsuranceXfzrxVO;

import java.util.List;

import org.springblade.core.tool.api.R;

/**
 * <p>
 * 校方责任险 服务类
 * </p>
 */
public interface IStuworkInsuranceXfzrxService extends IService<StuworkInsuranceXfzrx> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param param
	 * @return
	 */
	IPage<StuworkInsuranceXfzrxVO> selectPage(IPage page, SearchXfzrxParam param);

	/**
	 * Unpaged form of selectPage that shares its filter and returns a plain List.
	 */
	List<StuworkInsuranceXfzrxVO> selectList(SearchXfzrxParam param);

	/**
	 * Has the same argument and result types as selectList, so the signature does not distinguish
	 * the two.
	 */
	List<StuworkInsuranceXfzrxVO> selectStudentList(SearchXfzrxParam param);

	/**
	 * Returns an R result object, while updateXfzrx and batchSaveXfzrx return primitive booleans.
	 */
	R saveXfzrx(StuworkInsuranceXfzrxVO stuworkInsuranceXfzrxVO);


	/**
	 * The boolean result carries no message, unlike the R returned by saveXfzrx.
	 */
	boolean updateXfzrx(StuworkInsuranceXfzrxVO stuworkInsuranceXfzrxVO);

	/**
	 * 初始化参保名单
	 *
	 * @return
	 */
	boolean initializeInsureList();

	/**
	 * 根据学生参保信息，批量参保
	 *
	 * @param saveXfzrxParam
	 * @return
	 */
	boolean batchSaveXfzrx(SaveXfzrxParam saveXfzrxParam);

	/**
	 * 根据id获取详情
	 *
	 * @param id
	 * @return
	 */
	StuworkInsuranceXfzrxVO getDetail(Long id);

	/**
	 * Takes the list filter but returns one InsureStudentNumberVO instead of rows.
	 */
	InsureStudentNumberVO getInsureStudentNumber(SearchXfzrxParam param);

	/**
	 * 导出数据
	 *
	 * @param param
	 * @return
	 */
	List<XfzrxExportTemplate> getExportData(SearchXfzrxParam param);
}
