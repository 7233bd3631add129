package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.dto.StudentCertifyDTO;
import com.drarara.stuwork.daily.entity.StudentCertify;
import com.drarara.stuwork.daily.vo.StudentCertifyVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 注册证明 服务类
 *
 * @menu 注册证明
 */
public interface IStudentCertifyService extends BasicService<StudentCertify> {

    /**
     * 自定义分页
     *
     * @param page
     * @param studentCertify
     * @return
     */
    IPage<StudentCertifyVO> selectStudentCertifyPage(IPage<StudentCertifyVO> page, StudentCertifyDTO studentCertify);

    /**
     * 根据id获取一条记录的详细信息
     *
     * @param id
     * @return
     */
    StudentCertifyVO getOneDetailById(Long id);
}
