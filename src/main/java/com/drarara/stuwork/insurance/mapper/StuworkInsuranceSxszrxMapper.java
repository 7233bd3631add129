/*
 * Data access for Sxszrx internship insurance. It keeps the inherited MyBatis-Plus CRUD on
 * StuworkInsuranceSxszrx and adds custom queries, most of which read a SearchSxszrxParam bound as
 * query. One lookup takes a SearchStudentInternParam instead and returns a StudentInternVO. A
 * statistics query returns a single InsureStudentNumberVO.
 */
package com.drarara.stuwork.insurance.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.insurance.entity.StuworkInsuranceSxszrx;
import com.drarara.stuwork.insurance.excel.template.SxszrxExportTemplate;
import com.drarara.stuwork.insurance.param.search.SearchStudentInternParam;
import com.drarara.stuwork.insurance.param.search.SearchSxszrxParam;
import com.drarara.stuwork.insurance.vo.InsureStudentNumberVO;
import com.drarara.stuwork.insurance.vo.StudentInternVO;
import com.drarara.stuwork.insurance.vo.StuworkInsuranceSxszrxVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 实习实训保险 Mapper 接口
 *
 */
public interface StuworkInsuranceSxszrxMapper extends BaseMapper<StuworkInsuranceSxszrx> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param param
	 * @return
	 */
	IPage<StuworkInsuranceSxszrxVO> selectPage(IPage page, @Param("query") SearchSxszrxParam param);

	/**
	 * Same query binding as selectPage but without paging; it overloads BaseMapper.selectList,
	 * which takes a Wrapper, so callers choose the version by argument type.
	 */
	List<StuworkInsuranceSxszrxVO> selectList(@Param("query") SearchSxszrxParam param);

	/**
	 * 根据父级id查实习实训保险子集
	 * @param param
	 * @return
	 */
	List<StuworkInsuranceSxszrxVO> selectStudentList(@Param("query")SearchSxszrxParam param);
	
	/**
	 * 查询实习实训学生信息（某人参保时）
	 * @param param
	 * @return
	 */
	List<StuworkInsuranceSxszrxVO> selectStudentAndInternList(@Param("query") SearchSxszrxParam param);
	
	/**
	 * 根据姓名、学号查询实习实训信息
	 * @param param
	 * @return
	 */
	StudentInternVO selectStudentIntern(@Param("query") SearchStudentInternParam param);

    /**
     * 获取详情
     *
     * @param id
     * @return
     */
    StuworkInsuranceSxszrxVO getDetail(@Param("id") Long id);

	/**
	 * 统计
	 * @param param
	 * @return
	 */
	InsureStudentNumberVO getInsureStudentNumber(@Param("query") SearchSxszrxParam param);
	
	/**
	 * Builds the rows for the Sxszrx Excel export. Both arguments are passed to the statement by
	 * name, as ids and query, and each result row is mapped onto the SxszrxExportTemplate columns.
	 */
	List<SxszrxExportTemplate> getExportData(@Param("ids") List<Long> ids, @Param("query") SearchSxszrxParam param);
}
