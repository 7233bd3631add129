/*
 * Data access for Sybxpax insurance records. It keeps the inherited MyBatis-Plus CRUD on
 * StuworkInsuranceSybxpax and adds custom queries. These take a SearchSybxpaxParam bound as query,
 * or an id, and return StuworkInsuranceSybxpaxVO views or export rows.
 */
package com.drarara.stuwork.insurance.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.insurance.entity.StuworkInsuranceSybxpax;
import com.drarara.stuwork.insurance.excel.template.SybxpaxExportTemplate;
import com.drarara.stuwork.insurance.param.search.SearchSybxpaxParam;
import com.drarara.stuwork.insurance.vo.StuworkInsuranceSybxpaxVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 失业保险 Mapper 接口
 *
 */
public interface StuworkInsuranceSybxpaxMapper extends BaseMapper<StuworkInsuranceSybxpax> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param param
	 * @return
	 */
	IPage<StuworkInsuranceSybxpaxVO> selectPage(IPage page, @Param("query") SearchSybxpaxParam param);

	/**
	 * Unpaged counterpart of selectPage; it overloads BaseMapper.selectList, whose argument is a
	 * Wrapper.
	 */
	List<StuworkInsuranceSybxpaxVO> selectList(@Param("query") SearchSybxpaxParam param);


	/**
	 * 根据父级id查失业保险子集
	 *
	 * @param param
	 * @return
	 */
	List<StuworkInsuranceSybxpaxVO> selectStudentList(@Param("query") SearchSybxpaxParam param);

    /**
     * 获取详情
     *
     * @param id
     * @return
     */
    StuworkInsuranceSybxpaxVO getDetail(@Param("id") Long id);

	/**
	 * The id list and the search parameter both reach the statement, as ids and query; each result
	 * row fills one SybxpaxExportTemplate.
	 */
	List<SybxpaxExportTemplate> getExportData(@Param("ids") List<Long> ids, @Param("query") SearchSybxpaxParam param);
	
}
