/*
 * MyBatis-Plus mapper for NucleicSignCode records with a paged list, an unfiltered code list and a
 * parameter lookup by keys.
 */
package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.NucleicSignCode;
import com.drarara.stuwork.daily.vo.NucleicSignCodeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 核酸码签到主表 Mapper 接口
 *
 */
public interface NucleicSignCodeMapper extends BaseMapper<NucleicSignCode> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param nucleicSignCode
	 * @return
	 */
	List<NucleicSignCodeVO> selectNucleicSignCodePage(IPage page, @Param("query") NucleicSignCodeVO nucleicSignCode);

	List<NucleicSignCodeVO> codeList();

	/**
	 * Fully qualified because Param is already imported as the MyBatis annotation used on keys.
	 */
	List<org.springblade.system.entity.Param> logoParamList(@Param("keys") List<String> keys);
}
