/*
 * Declares the internship liability insurance service over the StuworkInsuranceSxszrx entity,
 * adding to the inherited MyBatis-Plus CRUD. Reads take SearchSxszrxParam and yield VO pages,
 * lists, a detail, an InsureStudentNumberVO and export rows. A separate SearchStudentInternParam
 * lookup returns one StudentInternVO. Writes come from a single VO save or update, from
 * batchInsure with a SaveSxszrxParam, or from initializeInsureList, which takes no argument and so
 * works from state outside its parameters.
 */
package com.drarara.stuwork.insurance.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.insurance.entity.StuworkInsuranceSxszrx;
import com.drarara.stuwork.insurance.excel.template.SxszrxExportTemplate;
import com.drarara.stuwork.insurance.param.save.SaveSxszrxParam;
import com.drarara.stuwork.insurance.param.search.SearchStudentInternParam;
import com.drarara.stuwork.insurance.param.search.SearchSxszrxParam;
import com.drarara.stuwork.insurance.vo.InsureStudentNumberVO;
import com.drarara.stuwork.insurance.vo.StudentInternVO;
import com.drarara.stuwork.insurance.vo.StuworkInsuranceSxszrxVO;

import java.util.List;

import org.springblade.core.tool.api.R;

/**
 * <p>
 * 实习类责任险 服务类
 * </p>
 */
public interface IStuworkInsuranceSxszrxService extends IService<StuworkInsuranceSxszrx> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param param
	 * @return
	 */
	IPage<StuworkInsuranceSxszrxVO> selectPage(IPage page, SearchSxszrxParam param);

	/**
	 * Unpaged counterpart of selectPage that takes the same filter and returns a plain List.
	 */
	List<StuworkInsuranceSxszrxVO> selectList(SearchSxszrxParam param);

	/**
	 * Has the same argument and result types as selectList, so only the method chosen tells the
	 * two apart.
	 */
	List<StuworkInsuranceSxszrxVO> selectStudentList(SearchSxszrxParam param);

	/**
	 * Takes its own SearchStudentInternParam instead of SearchSxszrxParam and returns a single
	 * StudentInternVO, not a list.
	 */
	StudentInternVO selectStudentIntern(SearchStudentInternParam param);

	/**
	 * Reports its outcome in an R result object, while updateSxszrx returns a primitive boolean.
	 */
	R saveSxszrx(StuworkInsuranceSxszrxVO stuworkInsuranceSxszrxVO);


	/**
	 * The primitive boolean result cannot carry a message the way the R from saveSxszrx can.
	 */
	boolean updateSxszrx(StuworkInsuranceSxszrxVO stuworkInsuranceSxszrxVO);

	/**
	 * 初始化参保名单
	 *
	 * @return
	 */
	boolean initializeInsureList();

	/**
	 * 根据学生参保信息，批量参保
	 *
	 * @param saveSxszrxParam
	 * @return
	 */
	boolean batchInsure(SaveSxszrxParam saveSxszrxParam);

	/**
	 * 根据id获取详情
	 *
	 * @param id
	 * @return
	 */
	StuworkInsuranceSxszrxVO getDetail(Long id);

	/**
	 * Takes the same filter as the list queries but returns one InsureStudentNumberVO instead of
	 * rows.
	 */
	InsureStudentNumberVO getInsureStudentNumber(SearchSxszrxParam param);

	/**
	 * 导出数据
	 *
	 * @param param
	 * @return
	 */
	List<SxszrxExportTemplate> getExportData(SearchSxszrxParam param);
}
