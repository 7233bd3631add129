package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.dto.StudentCertifyDTO;
import com.drarara.stuwork.daily.entity.StudentCertify;
import com.drarara.stuwork.daily.vo.StudentCertifyVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 在校证明信息Mapper 接口
 *
 */
public interface StudentCertifyMapper extends BaseMapper<StudentCertify> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param certify
	 * @return
	 */
	List<StudentCertifyVO> selectStudentCertifyPage(IPage page, @Param("query") StudentCertifyDTO certify);

	/**
	 * 查看详情
	 *
	 * @param id
	 * @return
	 */
	StudentCertifyVO getOneDetailById(@Param("query") Long id);

}
