package com.elberex.message_chat.screens.news_feed.data

/**
 * Every part may be null. NewsDisplayItem treats null and empty lists and text alike.
 */
class NewsBody(
    /*
        Текст поста.
    */
    val text: String?,
    /*
        Список ссылок, признак типа изображение.
        Массив, содержит объект:
        url (строка) - Путь к файлу,
        size (целое число) - Размер файла в байтах.
    */
    val images: List<UploadedFile>?,
    /*
        Опросник.
    */
    val survey: Survey?,
    /*
        Список ссылок на файлы, признаку типа файлы.
        Массив, содержит объект:
            url (строка) - Путь к файлу,
            size (целое число) - Размер файла в байтах.
    */
    val files: List<UploadedFile>?
)
