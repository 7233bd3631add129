/*
 * Data access for Czylbx insurance records. It keeps the inherited MyBatis-Plus CRUD on
 * StuworkInsuranceCzylbx and adds custom queries. These read one SearchCzylbxParam, bound under
 * the name query, and return view or export rows instead of entities.
 */
package com.drarara.stuwork.insurance.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.insurance.entity.StuworkInsuranceCzylbx;
import com.drarara.stuwork.insurance.excel.template.CzylbxExportTemplate;
import com.drarara.stuwork.insurance.param.search.SearchCzylbxParam;
import com.drarara.stuwork.insurance.vo.StuworkInsuranceCzylbxVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 城镇医疗保险 Mapper 接口
 *
 */
public interface StuworkInsuranceCzylbxMapper extends BaseMapper<StuworkInsuranceCzylbx> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param param
	 * @return
	 */
	IPage<StuworkInsuranceCzylbxVO> selectPage(IPage page, @Param("query") SearchCzylbxParam param);

	/**
	 * Unpaged form of selectPage with the same query binding; it overloads BaseMapper.selectList,
	 * which takes a Wrapper instead.
	 */
	List<StuworkInsuranceCzylbxVO> selectList(@Param("query") SearchCzylbxParam param);

	/**
	 * 根据父级id查城镇医疗保险子集
	 * @param param
	 * @return
	 */
	List<StuworkInsuranceCzylbxVO> selectStudentList(@Param("query")SearchCzylbxParam param);

	/**
	 * Returns one view bound by id; MyBatis gives null when no row matches.
	 */
	StuworkInsuranceCzylbxVO getDetail(@Param("id") Long id);

	/**
	 * The chosen ids and the search criteria are both exposed to the statement, named ids and
	 * query.
	 */
	List<CzylbxExportTemplate> getExportData(@Param("ids") List<Long> ids, @Param("query") SearchCzylbxParam param);
}
