/*
 * Data access for Xfzrx accident insurance. It keeps the inherited MyBatis-Plus CRUD on
 * StuworkInsuranceXfzrx and adds custom queries. Each one takes a SearchXfzrxParam bound as query,
 * or an id, and returns views, a count summary or export rows.
 */
package com.drarara.stuwork.insurance.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.insurance.entity.StuworkInsuranceXfzrx;
import com.drarara.stuwork.insurance.excel.template.XfzrxExportTemplate;
import com.drarara.stuwork.insurance.param.search.SearchXfzrxParam;
import com.drarara.stuwork.insurance.vo.InsureStudentNumberVO;
import com.drarara.stuwork.insurance.vo.StuworkInsuranceXfzrxVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生意外伤害保险 Mapper 接口
 *
 */
public interface StuworkInsuranceXfzrxMapper extends BaseMapper<StuworkInsuranceXfzrx> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param param
	 * @return
	 */
	IPage<StuworkInsuranceXfzrxVO> selectPage(IPage page, @Param("query") SearchXfzrxParam param);

	/**
	 * Same query binding as selectPage but unpaged; it overloads BaseMapper.selectList, which
	 * takes a Wrapper.
	 */
	List<StuworkInsuranceXfzrxVO> selectList(@Param("query") SearchXfzrxParam param);

	/**
	 * 根据父级id查学生意外伤害保险子集
	 * @param param
	 * @return
	 */
	List<StuworkInsuranceXfzrxVO> selectStudentList(@Param("query") SearchXfzrxParam param);

    /**
     * 获取详情
     *
     * @param id
     * @return
     */
    StuworkInsuranceXfzrxVO getDetail(@Param("id") Long id);

	/**
	 * Returns one InsureStudentNumberVO summary for the given criteria, with no list.
	 */
	InsureStudentNumberVO getInsureStudentNumber(@Param("query") SearchXfzrxParam param);

	/**
	 * Both arguments reach the statement as ids and query; each result row fills one
	 * XfzrxExportTemplate.
	 */
	List<XfzrxExportTemplate> getExportData(@Param("ids") List<Long> ids, @Param("query") SearchXfzrxParam param);
	
}
